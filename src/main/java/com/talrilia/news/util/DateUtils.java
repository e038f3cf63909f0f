/*
 * Date-string and Calendar helpers. The week helpers start from Calendar.getInstance, so they use
 * the default time zone and keep the current time of day. They count Sunday as day 1 and move
 * today by days or weeks before fixing the weekday. Most of them rely on
 * Calendar.set(DAY_OF_WEEK), which stays inside the week as the Calendar's first day of week
 * defines it.
 */
package com.talrilia.news.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A class for some functions about Date and Calendar
 *
 */
public class DateUtils {

	public static String formatDateStr(Calendar calSelected,String expr)
	{
		Date d = calSelected.getTime();
		DateFormat dft = new SimpleDateFormat(expr);
		return dft.format(d);
	
	}
	
	public static String getWeekOfDate(Calendar calSelected)
	{
		 // Calendar numbers Sunday as 1 through Saturday as 7, which are the keys getWeek maps.
		 int weekIndex = calSelected.get(Calendar.DAY_OF_WEEK);
		 return getWeek(weekIndex);
	}
	
	public static Calendar getCalendar(String str,String expr){
		
		DateFormat dft = new SimpleDateFormat(expr);
		Calendar cld = null;
		Date d;
		try {
			d = dft.parse(str);
			cld = Calendar.getInstance();
			cld.setTime(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// This is null when str does not match the pattern.
		return cld;
	}
	
	/**
	 * Formats the current time as hours and minutes, for example "14:05".
	 */
	public static String formatMiliLongToStringDate() {
		Long mliDate = System.currentTimeMillis();
		String strDate = "";
		if(0 != mliDate && null != mliDate) {
			Date date = new Date(mliDate);    
		    SimpleDateFormat format = new SimpleDateFormat("HH:mm");    
		    strDate = format.format(date); 
		}
		return strDate;
	}
	
	/**获得本周一的日期 
	 * 
	 */   
	public static Calendar getThisWeekFirstDay(){    
	    Calendar cd = Calendar.getInstance();    
	    // 获得今天与周一相差的天数（星期日是一周的第一天）    
	    int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK)-2;  
	    // Monday gives 0 and Wednesday gives 2, so Wednesday steps back two days; Sunday gives -1,
	    // so the result is the following Monday.
	    cd.add(Calendar.DATE, -dayOfWeek);   
	   
	    return cd;    
	}    
	
	/**获得本周日的日期   
	*   
	*/   
	public static Calendar getThisWeekLastDay(){   
	    Calendar cd = Calendar.getInstance();   
	    // 获得今天与周一相差的天数（星期日是一周的第一天）   
	    int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK)-2;   
	    cd.add(Calendar.DATE, -dayOfWeek); 
	    // Adding six days to that Monday gives its Sunday; on a Sunday this lands on the next
	    // Sunday, seven days ahead.
	    cd.add(Calendar.DATE, 6);   
	    return cd;   
	}
	
	
	/**获得本周一的日期 
	 * 
	 */   
	public static Calendar getThisWeekFirstDayTemp(){    
	    
	    Calendar cd = Calendar.getInstance();    
	    int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK);
	    //如果是周日，则回到上周
	    if(dayOfWeek == 1) cd.add(Calendar.WEEK_OF_MONTH, -1);
	    // With Sunday-first weeks, a Sunday's Monday would be tomorrow, which is why a Sunday
	    // first steps back one week.
	    cd.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);       
	    return cd;    
	}    
	
	/**获得本周日的日期   
	*   
	*/   
	public static Calendar getThisWeekLastDayTemp(){   
	    
	    Calendar cd = Calendar.getInstance();
	    int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK);
	    // For example, a Wednesday moves a week ahead and then back to that week's Sunday, which
	    // is the Sunday after today; a Sunday stays as today.
	    if(dayOfWeek != Calendar.SUNDAY)
	    	cd.add(Calendar.WEEK_OF_MONTH, 1);
		cd.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);  
		return cd;   
	}
	
	public static Calendar getLastWeekFirstDayTemp(){
		Calendar cd = Calendar.getInstance();
		// A Sunday goes back two weeks because, in a Sunday-first week, setting Monday would
		// otherwise fall after today.
		if(cd.get(Calendar.DAY_OF_WEEK) == 1)
			cd.add(Calendar.WEEK_OF_MONTH, -2);
		else 
			cd.add(Calendar.WEEK_OF_MONTH, -1);
		cd.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);    
		return cd;
	}
	
	public static Calendar getLastWeekLastDayTemp(){
		Calendar cd = Calendar.getInstance();
		int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK);
		if(dayOfWeek == 1){
			cd.add(Calendar.WEEK_OF_MONTH, -1);
		} else {
			// With Sunday-first weeks this is the Sunday just before today, for example three days
			// back from a Wednesday.
			cd.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		}
		return cd;
	}
	
	public static Calendar getNextWeekFirstDay(){
		Calendar cd = Calendar.getInstance();
		int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK);
		// A Sunday skips the week step because the Monday of its Sunday-first week is already
		// tomorrow.
		if(dayOfWeek != 1)
			cd.add(Calendar.WEEK_OF_MONTH, 1);
		cd.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); 
		return cd;
		
	}
	
	public static Calendar getNextWeekLastDay(){
		Calendar cd = Calendar.getInstance();
		int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK);
		// Other days need two weeks because the Sunday of their own week has already passed; for a
		// Sunday, one week lands on the following Sunday.
		if(dayOfWeek != 1)
			cd.add(Calendar.WEEK_OF_MONTH, 2);
		else 
			cd.add(Calendar.WEEK_OF_MONTH, 1);
		cd.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY); 
		return cd;
		
	}
	
	/**
	 * 判断前者日期是否在后者之前，并计算出两者相差的天数
	 * 只精确到天，不精确到时和秒
	 */
	public static int countDays(Calendar cal1,Calendar cal2){
		int days = 0;
		// cal1 is advanced in place, so pass a copy to keep it, and the result is 0 when cal1 is
		// not before cal2. The time of day counts: Monday 10:00 to Wednesday 09:00 gives 2.
		while(cal1.before(cal2)){
			days++;
			cal1.add(Calendar.DAY_OF_YEAR, 1);
		}
		return days;
	}
	
	
	private static String getWeek(int pTime){     
       String Week = null; 
	    // Any value outside 1 to 7 leaves Week null.
	    switch(pTime){
	       
		       case 1:
		    	   Week = "周日";
		    	   break;
	    	   
	    	   case 2:
	    		   Week = "周一";
	    		   break;
	    	   case 3:
	    		   Week = "周二";
	    		   break;
	    	   case 4:
	    		   Week = "周三";
	    		   break;
	    	   case 5:
	    		   Week = "周四";
	    		   break;
	    	   case 6:
	    		   Week = "周五";
	    		   break;
	    	  case 7:
	    		  Week = "周六";
	    		  break;
		   }       
		return Week;    
   }
}
