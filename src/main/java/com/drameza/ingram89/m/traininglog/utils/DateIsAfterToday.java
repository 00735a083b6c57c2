/*
 * Checks whether a yyyy-MM-dd date string lies after the current moment.
 */
package com.drameza.ingram89.m.traininglog.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateIsAfterToday {
	
		private boolean dateIsAfterToday;

		public boolean getIsDateAfterToday(String date) {
							    
				
				Calendar todaysCalendar = Calendar.getInstance();
				Calendar comparedCalendar = Calendar.getInstance();
								
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				
				// If parsing fails, the exception is swallowed and comparedCalendar keeps the time
				// it was created with.
				try {
					comparedCalendar.setTime(sdf.parse(date));
				} catch (ParseException e) {
				}
				
				boolean dateAfterToday = false;
				
				// Parsed dates fall at midnight while todaysCalendar keeps the current time of
				// day, so today's date gives false and tomorrow's gives true.
				if (comparedCalendar.after(todaysCalendar)) {
				    dateAfterToday = true;
				    setIsDateAfterToday(true);
				} else {
				    dateAfterToday = false;
				    setIsDateAfterToday(false);
				}
				
				return dateAfterToday;
		}
		
		
		
	 private void setIsDateAfterToday(boolean dateIsAfterToday) {
		 
		 	this.dateIsAfterToday = dateIsAfterToday;
		 
	 }
}
