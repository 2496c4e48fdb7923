/*
 * AIR extension entry: createContext ignores the id and returns a new ANEContext on each call, and
 * the other hooks are empty.
 */
package com.talnenix.aneLibrary;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class TalneNixANE implements FREExtension {

    @Override
    public void initialize() {

    }

    @Override
    public FREContext createContext(String extId){
        return new ANEContext();
    }

    @Override
    public void dispose() {

    }
}
