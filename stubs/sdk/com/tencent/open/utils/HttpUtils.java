package com.tencent.open.utils;

/**
 * Stand-in for the Tencent Open SDK's HTTP helper: only the two failure types its listeners name.
 */
public class HttpUtils {
	public static class HttpStatusException extends Exception {
		private static final long serialVersionUID = 1L;

		public HttpStatusException(String message) {
			super(message);
		}
	}

	public static class NetworkUnavailableException extends Exception {
		private static final long serialVersionUID = 1L;

		public NetworkUnavailableException(String message) {
			super(message);
		}
	}
}
