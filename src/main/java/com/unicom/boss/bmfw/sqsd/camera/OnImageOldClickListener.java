/*
 * On click, opens SqsdOldPhotoViewerActivity with this thumbnail's id as "fjid" and the host's
 * list from getFjidList as "fjidList", so the viewer shows that entry selected among the rest.
 */
package com.unicom.boss.bmfw.sqsd.camera;

import android.content.Intent;
import android.view.View;

import com.unicom.boss.bmfw.sqsd.SqsdYuslAddActivity;

public class OnImageOldClickListener implements View.OnClickListener {
    private SqsdYuslAddActivity context;
    private String currentID = "";

    public OnImageOldClickListener(SqsdYuslAddActivity context, String currentID) {
        this.context = context;
        this.currentID = currentID;
    }

    @Override
    public void onClick(View view) {
        Intent openTiP = new Intent(context, SqsdOldPhotoViewerActivity.class);
        openTiP.putExtra("fjid", currentID);
        openTiP.putStringArrayListExtra("fjidList", context.getFjidList());
        context.startActivity(openTiP);
    }
}
