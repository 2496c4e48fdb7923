package com.adobe.fre;

/**
 * Stand-in for the Adobe AIR runtime's extension entry point (FlashRuntimeExtensions), which no
 * reachable registry serves. The host that loads the extension calls these.
 */
public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
