#!/usr/bin/env bash
# Stand-in for the device's Wi-Fi LAN: two test hosts in network namespaces, joined by veth pairs
# to a bridge on this machine. This machine's end of the bridge (10.213.7.1/29) is the device's
# Wi-Fi address in runs and tests; the hosts are 10.213.7.2 and 10.213.7.3, with MACs whose
# prefixes are in res/raw/ouisrc. Host 10.213.7.2 runs Debian's snmpd (read-only community
# "public") for the SNMP tools. Usage: stubs/testnet.sh up|down (as root).
set -u
BR=ezbr0
HOSTS="2:08:00:27:7a:00:02 3:00:50:56:7a:00:03"

down() {
  for h in $HOSTS; do
    n=${h%%:*}
    ip netns pids ezh$n 2>/dev/null | xargs -r kill 2>/dev/null
    # Deleting the veth at once: a namespace's own links go away only some time after it.
    ip link del ezv$n 2>/dev/null
    ip netns del ezh$n 2>/dev/null
  done
  ip link del $BR 2>/dev/null
  return 0
}

up() {
  down
  set -e
  ip link add $BR type bridge
  ip addr add 10.213.7.1/29 dev $BR
  ip link set $BR up
  for h in $HOSTS; do
    n=${h%%:*}
    mac=${h#*:}
    ip netns add ezh$n
    ip link add ezv$n type veth peer name eth0 netns ezh$n
    ip link set ezv$n master $BR
    ip link set ezv$n up
    ip -n ezh$n link set eth0 address $mac
    ip -n ezh$n addr add 10.213.7.$n/29 dev eth0
    ip -n ezh$n link set eth0 up
    ip -n ezh$n link set lo up
  done
  conf=$(mktemp)
  printf 'rocommunity public\nsysName testhost-2\n' > "$conf"
  ip netns exec ezh2 /usr/sbin/snmpd -C -c "$conf" -Lf /dev/null -p /tmp/ezh2-snmpd.pid udp:10.213.7.2:161
  for n in 2 3; do ping -c 1 -W 2 10.213.7.$n >/dev/null; done
}

"${1:-up}"
