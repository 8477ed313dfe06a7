/*
 * Stand-in for the iOS device's native attach "Util" library: attach's Platform class loads it
 * when javafx.platform is IOS. The build makes it an empty libUtil.so for the iOS test.
 */
