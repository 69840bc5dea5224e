/*
 * On click, opens SqsdPhotoViewerActivity with this thumbnail's path as "filePath" and the host's
 * current photo paths as "filePaths", so the viewer preselects it; no "isDelete" extra is sent.
 */
package com.unicom.boss.bmfw.sqsd.camera;

import android.content.Intent;
import android.view.View;

import com.unicom.boss.bmfw.sqsd.SqsdYuslAddActivity;

public class OnImageClickListener implements View.OnClickListener {
    private SqsdYuslAddActivity context;
    private String jmzp = "";

    public OnImageClickListener(SqsdYuslAddActivity context,String jmzp) {
        this.context = context;
        this.jmzp = jmzp;
    }

    @Override
    public void onClick(View view) {
        Intent openTiP = new Intent(context, SqsdPhotoViewerActivity.class);
        openTiP.putExtra("filePath",jmzp);
        openTiP.putStringArrayListExtra("filePaths",context.getPhotoPaths());

        context.startActivity(openTiP);
    }
}
