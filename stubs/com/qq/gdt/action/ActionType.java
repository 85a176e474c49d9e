package com.qq.gdt.action;

/** Stand-in for GDT's action names (see GDTAction). */
public class ActionType {
    public static final String START_APP = "START_APP";
}
