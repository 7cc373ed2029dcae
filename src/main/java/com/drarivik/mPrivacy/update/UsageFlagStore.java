/*
 * Records in isUse.ini, under the app's files directory, whether this check has run before. The
 * first call writes isUsed=true and returns false. Later calls read the file and return true only
 * if some line sets isUsed to true. Any I/O error returns false.
 */
package com.drarivik.mPrivacy.update;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public final class UsageFlagStore {
	private static boolean checkAndMarkUsed(Context context) {
		String filesDirPath = context.getApplicationContext().getFilesDir().getAbsolutePath();
		
		File configFile = new File(filesDirPath+"/"+"isUse.ini");
		if(configFile.exists()){
			try {
				FileReader fileReader= new FileReader(configFile);
				BufferedReader bufferedReader= new BufferedReader(fileReader);
				String line="";
				String[] nameValue=null;
				String name="";
				String value="";
				boolean used = false;
				while(true){
					line=bufferedReader.readLine();
					if(line==null){
						break;
					}
					// Lines that do not split into exactly two parts are skipped, such as
					// isUsed=true=x; the name is trimmed but the value is not, so isUsed = true
					// reads as false.
					nameValue=line.split("=");
					if(nameValue.length!=2){
						continue;
					}
					name=nameValue[0].trim();
					if(name.equalsIgnoreCase("isUsed")){
						value= nameValue[1];
						if(value.equalsIgnoreCase("true")){
							used=true;
							break;
						}
					}
				}
				bufferedReader.close();
				fileReader.close();
				return used;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			
		}else{
			try {
				FileWriter fileWriter = new FileWriter(configFile);
				BufferedWriter bufferedWriter= new BufferedWriter(fileWriter);
				
				bufferedWriter.write("isUsed=true");
				bufferedWriter.flush();
				bufferedWriter.close();
				fileWriter.close();
				// Creating the file means this is the first use, so false is returned even though
				// the file now says true.
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
	}
}
