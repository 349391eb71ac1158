/*
 * CommonObject subclass with no members of its own; User holds one.
 */
package com.evnelio.adminmanager;

import com.evnelio.designer.CommonObject;

public class NotificationGroup extends CommonObject{
}
