/*
 * AIR extension entry: createContext ignores type and returns a new UMengContext on each call,
 * while initialize and dispose do nothing.
 */
package com.talnenix.ane.umeng;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class UMengExtension implements FREExtension {
    @Override
    public void initialize() {

    }

    @Override
    public FREContext createContext(String type){
        return new UMengContext();
    }

    @Override
    public void dispose() {

    }
}
