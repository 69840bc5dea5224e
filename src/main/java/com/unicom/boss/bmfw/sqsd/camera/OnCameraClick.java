/*
 * Click listener that runs BaseFlow.cameraFlow on each click, so the button object also owns the
 * photo list and its save and restore state.
 */
package com.unicom.boss.bmfw.sqsd.camera;

import android.view.View;

import com.unicom.boss.bmfw.sqsd.SqsdYuslAddActivity;

/**
 * 拍照按钮点击事件
 */
public class OnCameraClick extends BaseFlow implements View.OnClickListener {


    public OnCameraClick(SqsdYuslAddActivity context) {
        super(context);
    }

    @Override
    public void onClick(View v) {

        cameraFlow();
    }
}
