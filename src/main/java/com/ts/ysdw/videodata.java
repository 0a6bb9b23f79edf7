package com.ts.ysdw;

/** Passed to com.base.OnFinishListener.OnFinish; it carries nothing that is read. */
public class videodata {
}
