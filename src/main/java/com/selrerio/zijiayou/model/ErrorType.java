/*
 * Failure kinds: NET_ERROR for transport or missing upload files, SERVER_ERROR otherwise.
 */
package com.selrerio.zijiayou.model;

public enum ErrorType 
{
    NET_ERROR, SERVER_ERROR
}
