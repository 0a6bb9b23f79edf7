package com.feedback;

// SKELETON: stand-in for the feedback service's notification kinds (to be written)
public enum NotificationType {
	AlertDialog
}
