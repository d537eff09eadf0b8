// Stand-in for the EaseMob chat SDK's MessageBody (the SDK is not served by any registry): the content of
// an EMMessage. Only text bodies (TextMessageBody) are relayed here.
package com.easemob.chat;

public abstract class MessageBody {
}
