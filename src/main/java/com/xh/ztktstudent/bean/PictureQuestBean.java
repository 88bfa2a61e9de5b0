package com.xh.ztktstudent.bean;

import java.util.List;

/**
 * Detail of an image question: one entry per picture.
 */
public class PictureQuestBean {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String url;

		public String getUrl() {
			return url;
		}
	}
}
