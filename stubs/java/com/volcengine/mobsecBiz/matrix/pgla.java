// Stand-in for the base class of a closed security SDK (volcengine mobsec): it has no members.
package com.volcengine.mobsecBiz.matrix;

public class pgla {
}
