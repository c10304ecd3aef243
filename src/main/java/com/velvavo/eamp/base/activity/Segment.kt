/*
 * Marker interface with no members; SegmentView implements it.
 */
package com.velvavo.eamp.base.activity

interface Segment {

}
