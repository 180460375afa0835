/*
 * Single-method callback interface whose implementers supply the no-argument action
 * callingCheckDBForMatchedItemIssaved.
 */
package com.lorrelix.app.Interface;

public interface NetworkChangeListener
{
    void callingCheckDBForMatchedItemIssaved();

}
