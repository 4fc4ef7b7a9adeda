/*
 * Parses a string into a Date by choosing a SimpleDateFormat pattern from the string's shape; null
 * or empty input, an unrecognised shape or a parse failure (an out-of-range month or day among
 * them) all yield null, the last also logged at fatal level.
 */
package com.melvino.common.type;

import com.melvino.common.base.Strings;
import com.melvino.common.reflect.Convertor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 字符串到时间的转化。其中字符串包含的格式比较多
 * 
 *
 */
public class StringToDate implements Convertor<String, Date> {
	private Log logger = LogFactory.getLog(getClass());

	public Date convert(String value, Class<Date> type) {
		if (Strings.isEmpty(value)) {
			return null;
		}
		SimpleDateFormat sdf = null;
		// Pattern.matches must cover the whole string, and the shapes differ in length or
		// separators, so at most one branch fits; eight bare digits pick yyyyMMdd, six pick
		// yyMMdd.
		if (Pattern.matches("\\d{4}-\\d{2}-\\d{2}", value)) {
			sdf = new SimpleDateFormat("yyyy-MM-dd");
		} else if (Pattern.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}", value)) {
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		} else if (Pattern.matches("\\d{8}", value)) {
			sdf = new SimpleDateFormat("yyyyMMdd");
		} else if (Pattern.matches("\\d{6}", value)) {
			sdf = new SimpleDateFormat("yyMMdd");
		} else if (Pattern.matches("\\d{4}年\\d{2}月\\d{2}日", value)) {
			sdf = new SimpleDateFormat("yyyy年MM月dd日");
		}
		if (sdf != null) {
			sdf.setLenient(false);
			try {
				return sdf.parse(value);
			} catch (ParseException e) {
				if (logger.isFatalEnabled()) {
					logger.fatal("error", e);
				}
			}
		}
		return null;
	}

}
