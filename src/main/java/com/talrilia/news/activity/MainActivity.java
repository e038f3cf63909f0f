/*
 * Declares an empty placeholder class with no members.
 */
package com.talrilia.news.activity;

public class MainActivity  {
}
