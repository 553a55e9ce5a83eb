package com.pelmevex.app76899.holder;

/** Posted by EditPersonInfoActivity when it was opened with "refresh". */
public class SpacerHolder {
}
