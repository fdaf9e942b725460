/*
 * Declares an empty public final class with no fields or methods.
 */
package com.gartavia;

public final class ResourceIdStub {
}
