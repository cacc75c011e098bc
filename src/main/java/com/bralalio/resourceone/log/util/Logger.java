/*
 * Holds one logger's settings: a level, a name and an array of appender strings. Level and name
 * start as empty strings; the array stays null until set, and getAppender returns the stored array
 * itself, not a copy.
 */
package com.bralalio.resourceone.log.util;

public class Logger {

    String level="";
    String name="";
    String[] appender;


    public void setName(String name){
        this.name=name;
    }
    public void setlevel(String level){
        this.level=level;
    }
    public void setAppender(String[] cappender){
        this.appender=cappender;
    }

    public String getlevel(){
        return this.level;
    }
    public String getName(){
        return this.name;
    }
    public String[] getAppender(){
        return appender;
    }
}
