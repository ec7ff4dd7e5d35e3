package com.example.hisenses.adapter;

/**
 * The adapter of the transit policies. TransitInfoActivity only declares a field of this type and
 * never builds one, so the class has no members.
 */
public class TransitTypeAdapter {
}
