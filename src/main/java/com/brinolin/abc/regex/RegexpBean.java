package com.brinolin.abc.regex;

/**
 * 输入校验规则，ControlerObserver.regexpDateAndAlert 的参数元素
 */
public class RegexpBean {

}
