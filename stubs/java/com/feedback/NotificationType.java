/** Stand-in for the feedback service's kinds of notification. */
package com.feedback;

public enum NotificationType {
	AlertDialog
}
