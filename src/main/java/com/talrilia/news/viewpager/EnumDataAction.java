/*
 * Three data-loading actions, each carrying an integer code, with a lookup from code back to
 * constant.
 */
package com.talrilia.news.viewpager;

public enum EnumDataAction {
	Fresh(1), 
	GetMore(2), 
	Init(3);
    private int value = 0;    
    
    private EnumDataAction(int value) { 
        this.value = value;    
    }    
    
    public int value() {    
        return this.value;    
    }    
    
    /**
     * Overloads the name-based valueOf. Any code other than 1 or 2, such as 0 or 7, maps to Init.
     */
    public static EnumDataAction valueOf(int value) {    
		switch (value) {    
		case 1: return EnumDataAction.Fresh;    
		case 2: return EnumDataAction.GetMore;    
		default: return EnumDataAction.Init;    
		}    
    }    
}
