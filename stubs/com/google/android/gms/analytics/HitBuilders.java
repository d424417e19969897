// Stand-in for Google Analytics' HitBuilders, which no registry here serves.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders {
	public static final class EventBuilder {
		private final Map<String, String> hit = new HashMap<String, String>();

		public EventBuilder setCategory(String category) {
			hit.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			hit.put("action", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			hit.put("label", label);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(hit);
		}
	}

	public static final class AppViewBuilder {
		/**
		 * Gives an empty map, whereas the real builder marks the hit as a screen view.
		 */
		public Map<String, String> build() {
			return new HashMap<String, String>();
		}
	}
}
