/*
 * Base for cancellable HTTP requests: each instance starts uncancelled with a timeout of 10000,
 * and setUrl fills the shared server addresses from saved settings the first time a URL is set.
 */
package com.unicom.boss.common;

import android.content.Context;
import android.content.SharedPreferences;

import unigo.utility.HttpBase;
import unigo.utility.RunCancelable;

public abstract class HttpCancel extends HttpBase implements RunCancelable {
    /**
     * 取消标志
     */
    private boolean cancel=false;

    public HttpCancel(){
		super();
		cancel=false;
		super.setTimeout(10000); 
    }
    
    public void setCancel(boolean cancel) {
    	this.cancel = cancel;
	}
    
    public boolean getCancel(){
    	return cancel;
    }
    
    /*服务地址未设置时，根据设置生成服务地址并改写接口地址*/
    public void setUrl(String url){
    	// Runs only while appUrl is empty, and rebuilds the URL from the text after mobileL or
    	// mobileW; for example old/mobileL/a.do becomes appUrl plus mobileL/a.do.
    	if(Consts.appUrl.equals("")){
    		Context c =ContextUtil.getInstance();
			SharedPreferences settings =c.getApplicationContext().getSharedPreferences("settings",
					Context.MODE_PRIVATE);
			String ip=settings.getString("app.ip", "");
			String port=settings.getString("app.port", "");
			String appName=settings.getString("app.appName", "");
			String file_ip=settings.getString("app.file_ip", "");
			String file_port=settings.getString("app.file_port", "");
			String file_app=settings.getString("app.file_app", "");
			
			Consts.appUrl="http://"+ip+":"+port+"/"+appName+"/";
			Consts.baseUrl="http://"+file_ip+":"+file_port+"/"+file_app+"/unigo/mobile/";
			
			if(url.contains("mobileL")){
	        	url=Consts.appUrl+"mobileL"+url.split("mobileL")[1];
	        }
	        
	        // Tested after the mobileL rewrite, on its result.
	        if(url.contains("mobileW")){
	        	url=Consts.appUrl+"mobileW"+url.split("mobileW")[1];
	        }
    	}
    	super.setUrl(url);
    }
    
    public abstract void cancel();

	public abstract void run();

}
