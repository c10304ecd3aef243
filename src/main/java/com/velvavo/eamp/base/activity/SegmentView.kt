/*
 * Abstract base that implements Segment and adds no members.
 */
package com.velvavo.eamp.base.activity

abstract class SegmentView : Segment {

}
