/*
 * Interface that declares no methods; RxPublishAPI implements it unchanged.
 */
package com.sydelia.core.module.publish;

public interface PublishAPI {

}
