package com.rendaro.fhl.bean;

/**
 * Describe:板块bean
 */

public class JYActivityAdapter {
}
