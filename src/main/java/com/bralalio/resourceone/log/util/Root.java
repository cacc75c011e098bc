/*
 * Holds the root settings, a level and an array of appender strings, both null until their setters
 * run; getAppender returns the stored array itself.
 */
package com.bralalio.resourceone.log.util;

public class Root {
    String level;
    String[] appender;

    public void setlevel(String level){
        this.level=level;
    }
    public void setAppender(String[] cappender){
        this.appender=cappender;
    }

    public String getlevel(){
        return this.level;
    }
 
    public String[] getAppender(){
        return appender;
    }
}
