package com.zallato.anttrading.http

/**
 * Only held by states and events so far; no member of it is read yet.
 */
class GrabOrdersItemBean
