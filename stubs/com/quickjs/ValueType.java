// A stand-in for the value-type enum of the QuickJS Android binding, not the real library.
package com.quickjs;

/** The expected type of a script result. */
public enum ValueType {
    UNKNOWN
}
