/*
 * One video: its title and url, both empty by default.
 */
package com.bravalix.business.home.bean

class Video(val title: String = "", val url: String = "")
