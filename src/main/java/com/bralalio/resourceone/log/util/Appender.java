/*
 * Holds the settings of one appender as a mutable bean: a name, a class name, a layout and a raw
 * parameter list. name and clazz start as empty strings and param as an empty list, while the
 * layout stays null until setLayOut is called.
 */
package com.bralalio.resourceone.log.util;

import java.util.ArrayList;
import java.util.List;

public class Appender {
       String name="";
        String clazz="";
        LayOut lauout;
        List param=new ArrayList();
        
        
      public void setName(String name){
          this.name=name;
      }
      public void setLayOut(LayOut  lauout){
          this.lauout=lauout;
      }
      
      public void setClazz(String clazz){
          this.clazz=clazz;
      }
      
      /**
       * Replaces the list reference itself, so passing null makes getParam return null.
       */
      public void setParam(List param){
          this.param=param;
      }
      
      public List getParam(){
          return param;
      }
      public LayOut getLayOut(){
          return lauout;
      }
      
      public String getName(){
          return this.name;
      }
      public String getClazz(){
          return this.clazz;
      }
}
