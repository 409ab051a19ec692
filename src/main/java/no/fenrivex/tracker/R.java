package no.fenrivex.tracker;

public final class R {

	private R() {
	}

	public static final class id {

		private id() {
		}

		public static int scrolltracker_runnable = 2131363647;
	}
}
