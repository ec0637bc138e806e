package com.jalnetor.zzs.template;

/**
 * Marks the detail-screen tab fragments that show one resource's data.
 */
public interface FragmentObserverImp {
}
