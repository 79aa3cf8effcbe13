/*
 * Appends log lines to a per-day text file under the application's external "log" directory.
 * getFile works out the file name from the current date on every call, so entries written after
 * midnight go to the next day's file. println reopens that file in append mode for each message.
 * Nothing is written until the application object exists.
 */
package com.dratania.ofa.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.dratania.ofa.application.BaseApplication;

/**
 * 把日志按天写到应用的外部文件目录log/下
 */
public class PrintToFileLogger implements ILogger {

	/**
	 * Indexed by priority: 2 gives "V" and so on up to 7, which gives "A"; indexes 0 and 1 are
	 * empty.
	 */
	private static final String[] LEVELS = { "", "", "V", "D", "I", "W", "E", "A" };

	/**
	 * 当天的日志文件；应用未创建时为null
	 */
	public File getFile() {
		BaseApplication application = BaseApplication.getApplication();
		if (null == application) {
			return null;
		}
		File dir = application.getExternalFilesDir("log");
		String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		return new File(dir, "log_" + day + ".txt");
	}

	/**
	 * Synchronized so that lines from different threads appended to the same file do not
	 * interleave. Each call opens, writes and closes its own writer. Priority 3, tag "Net" and
	 * message "sent" produce the time followed by "D/Net: sent".
	 */
	@Override
	public synchronized void println(int priority, String tag, String msg) {
		File file = getFile();
		if (null == file) {
			return;
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
		try {
			// FileWriter cannot create missing parent directories, so they are made first.
			file.getParentFile().mkdirs();
			FileWriter writer = new FileWriter(file, true);
			writer.write(time + " " + LEVELS[priority] + "/" + tag + ": " + msg + "\n");
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
