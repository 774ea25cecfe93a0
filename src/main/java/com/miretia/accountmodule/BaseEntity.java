/*
 * Empty common supertype shared by response beans such as record entries.
 */
package com.miretia.accountmodule;

public class BaseEntity {

}
