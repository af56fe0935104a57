package com.fennovel.app.common;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class ConfigureLog4J {
	/** Sends log4j output to the console (logcat on a device). */
	public static void configure() {
		Logger root = Logger.getRootLogger();
		root.removeAllAppenders();
		root.addAppender(new ConsoleAppender(new PatternLayout("%d %-5p %c - %m%n")));
	}
}
