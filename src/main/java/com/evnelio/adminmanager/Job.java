/*
 * Job base type: a CommonObject subclass with only a no-argument constructor.
 */
package com.evnelio.adminmanager;

import com.evnelio.designer.CommonObject;

public class Job extends CommonObject{
    public Job() {
    }
}
