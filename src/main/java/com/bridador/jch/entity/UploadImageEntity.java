/*
 * Holds one image id, readable through getImageid, with no setter in this class.
 */
package com.bridador.jch.entity;

public class UploadImageEntity {
     String imageid;
     
     public String getImageid(){
    	 return imageid;
     }
}
