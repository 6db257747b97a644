/*
 * Sends a signed GET to the detail endpoint with action get_detail and id 1 under token "test";
 * the success handler only checks that token.
 */
package com.selrerio.zijiayou.model;

public class TestModel extends ModelBase
{
    public TestModel(ModelListener listener)
    {
        super(listener);
    }

    public void sendTest()
    {
        Data data = new Data();
        data.put("action", "get_detail");
        data.put("id", "1");
        send("detail", data, "test", NetType.Get);
    }

    @Override
    protected void onSuccess(String token, Data data)
    {
        if(token.equals("test"))
        {

        }
    }

}
