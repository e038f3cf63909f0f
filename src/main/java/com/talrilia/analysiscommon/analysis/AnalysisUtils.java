/*
 * Declares an empty class with no fields or methods.
 */
package com.talrilia.analysiscommon.analysis;

public class AnalysisUtils {

}
