/*
 * Maps API integers 0 to 4 to message kinds, returning null otherwise; 1 is Order, so ordinals do
 * not match API values.
 */
package com.selrerio.zijiayou.model.mine.message;

public enum MessageType {

	Message,
	Line,
	Order,
	Zone,
	Web,

	;

	public static MessageType parseType(int value) {
		MessageType type = null;
		switch (value) {
		case 0:
			type = Message;
			break;
		case 1:
			type = Order;
			break;
		case 2:
			type = Zone;
			break;
		case 3:
			type = Line;
			break;
		case 4:
			type = Web;
			break;
		default:
			type = null;
			break;
		}
		return type;
	}

}
