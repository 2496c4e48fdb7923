package com.adobe.fre;

/**
 * Stand-in for the Adobe AIR runtime's native function type: ActionScript calls it by name.
 */
public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
