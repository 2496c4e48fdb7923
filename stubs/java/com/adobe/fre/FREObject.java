/*
 * Holds one value given to a factory; each getter returns it only if its type matches and
 * otherwise throws FRETypeMismatchException.
 */
package com.adobe.fre;

/**
 * Stand-in for the Adobe AIR runtime's wrapper of an ActionScript value.
 */
public class FREObject {
    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    /**
     * These factories never throw FREWrongThreadException in this stub, unlike the AIR runtime,
     * which throws it when called from a thread other than the one running the extension function.
     */
    public static FREObject newObject(String value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(boolean value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        if (value instanceof String) {
            return (String) value;
        }
        throw new FRETypeMismatchException();
    }

    public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        if (value instanceof Integer) {
            return (Integer) value;
        }
        throw new FRETypeMismatchException();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
