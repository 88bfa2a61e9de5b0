/*
 * Renders a request body as JSON text: a JSONObject uses its own toString, any other object goes
 * through Gson.
 */
package com.xh.common.tcp;

import com.google.gson.Gson;

import org.json.JSONObject;

public class XhRequestObjectTcp {

    private Object mObject;

    public XhRequestObjectTcp(Object object) {
        mObject = object;
    }

    @Override
    public String toString(){
        String string = null;
        if(mObject instanceof JSONObject){
            JSONObject jsonObject  = (JSONObject)mObject;
            string = jsonObject.toString();
        }else{
            string = new Gson().toJson(mObject);
        }
        return string;
    }
}
