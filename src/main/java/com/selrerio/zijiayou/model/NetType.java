/*
 * Request kinds; ModelBase sends GET only for Get, POST otherwise.
 */
package com.selrerio.zijiayou.model;

public enum NetType 
{
    Get, Post, PostImage
}
