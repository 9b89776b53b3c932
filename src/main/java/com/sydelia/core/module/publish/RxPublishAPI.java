/*
 * Class that implements PublishAPI and needs no bodies, since PublishAPI is empty.
 */
package com.sydelia.core.module.publish;

public class RxPublishAPI implements PublishAPI {
}
